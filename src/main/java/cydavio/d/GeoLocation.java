package cydavio.d;

public class GeoLocation {

	private String timezoneId = "";
	
	private float latitude = 0;	
	private float longitude = 0;

	public GeoLocation(String encoded)
	{
		this.timezoneId = encoded.substring(4);
				
		String s = encoded.substring(0, 4);
		String[] hexValues = new String[] {
				s.substring(0, 1),
				s.substring(1, 2),
				s.substring(2, 3),
				s.substring(3, 4)
		};
		
		int[] hexToInt = new int[4];
		
		for (byte i = 0; i < 4; i++)
		{
			hexToInt[i] = hexValues[i].charAt(0);
			
			if(hexToInt[i] > 96)
			{
				hexToInt[i] = hexToInt[i] - 61;
			}
			else if(hexToInt[i] > 64)
			{
				hexToInt[i] = hexToInt[i] - 55;
			}
			else
			{
				hexToInt[i] = hexToInt[i] - 48;			
			}
		}
		
		this.longitude = (float) ((hexToInt[2] + (hexToInt[3] / (float) 60) + 73) / (float) 180 * Math.PI / Math.PI * 180);
		this.latitude = (float) ((hexToInt[0] + (hexToInt[1] / (float) 60)) / (float) 180 * Math.PI / Math.PI * 180);
	}
	
	public String getTimezoneId()
	{		
		return this.timezoneId;
	}
	
	public float getLatitude()
	{		
		return this.latitude;
	}
	
	public float getLongitude()
	{		
		return this.longitude;
	}
}

/*
 * Decodes a location from a string whose first four characters give latitude and longitude as
 * degree and minute digits and whose remainder is the name; a string shorter than four characters
 * makes substring throw.
 */
package cydavio.d;

public class GeoLocation {

	private String name = "";
	
	private float latitude = 0;	
	private float longitude = 0;

	public GeoLocation(String encoded)
	{
		this.name = encoded.substring(4);
				
		String s = encoded.substring(0, 4);
		String[] digits = new String[] {
				s.substring(0, 1),
				s.substring(1, 2),
				s.substring(2, 3),
				s.substring(3, 4)
		};
		
		int[] digitValues = new int[4];
		
		// Each character becomes a value: digits give 0–9, 'A'–'Z' give 10–35 and 'a'–'z' give
		// 36–61.
		for (byte i = 0; i < 4; i++)
		{
			digitValues[i] = digits[i].charAt(0);
			
			if(digitValues[i] > 96)
			{
				digitValues[i] = digitValues[i] - 61;
			}
			else if(digitValues[i] > 64)
			{
				digitValues[i] = digitValues[i] - 55;
			}
			else
			{
				digitValues[i] = digitValues[i] - 48;			
			}
		}
		
		// Multiplying by π/180 and then by 180/π cancels out. Example: "1U0A" gives latitude 1 +
		// 30/60 = 1.5 and longitude 0 + 10/60 + 73 ≈ 73.17.
		this.longitude = (float) ((digitValues[2] + (digitValues[3] / (float) 60) + 73) / (float) 180 * Math.PI / Math.PI * 180);
		this.latitude = (float) ((digitValues[0] + (digitValues[1] / (float) 60)) / (float) 180 * Math.PI / Math.PI * 180);
	}
	
	public String getName()
	{		
		return this.name;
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

/*
 * Receives callbacks from the ad library. The one-argument callback does nothing, and the
 * two-argument one stores its value in actRecords.adEnabled.
 */
package cydavio.LukjamMiraculousEstimateDivination;

class RecordsAdListener implements net.youmi.android.n.a
{
	final actRecords records;
	
	RecordsAdListener(actRecords record)
	{
		super();
		
		this.records = record;
	}
	
	@Override
	public void a(String key)
	{
	}

	@Override
	public void a(String key, String value)
	{
		this.records.adEnabled = value;
	}

}

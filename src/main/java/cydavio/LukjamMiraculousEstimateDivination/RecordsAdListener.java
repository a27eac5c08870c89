package cydavio.LukjamMiraculousEstimateDivination;

class RecordsAdListener implements net.youmi.android.n.a
{
	final actRecords r;
	
	RecordsAdListener(actRecords record)
	{
		super();
		
		this.r = record;
	}
	
	@Override
	public void a(String value)
	{
	}

	@Override
	public void a(String key, String value)
	{
		// Only the two-argument callback stores a value; the one-argument form is ignored.
		this.r.adEnabled = value;
	}

}

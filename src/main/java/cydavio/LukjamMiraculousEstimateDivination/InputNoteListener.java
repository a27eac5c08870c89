package cydavio.LukjamMiraculousEstimateDivination;

class InputNoteListener implements net.youmi.android.n.a {
	
	InputNoteListener(actInput input) {
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void a(String arg0) {
	}

	@Override
	public void a(String arg0, String arg1) {
		input.adEnabled = arg1;
		
	}
}

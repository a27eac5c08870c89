/*
 * Stores the value from the two-argument callback into actInput.adEnabled; the single-key callback
 * does nothing.
 */
package cydavio.LukjamMiraculousEstimateDivination;

class InputNoteListener implements net.youmi.android.n.a {
	
	InputNoteListener(actInput input) {
		this.input = input;
	}
	final actInput input;
	
	@Override
	public void a(String key) {
	}

	@Override
	public void a(String key, String value) {
		input.adEnabled = value;
		
	}
}

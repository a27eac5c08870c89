/*
 * An EditText with no behaviour of its own, constructible from XML layouts through the attribute
 * constructor.
 */
package cydavio.myMultilineEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note fields of the save page.
 */
public class myNote extends EditText {
	public myNote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

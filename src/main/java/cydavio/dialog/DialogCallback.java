/*
 * Receives the Bundle a finished dialog hands back, such as FileDialogFactory's chosen "path".
 */
package cydavio.dialog;

import android.os.Bundle;

/**
 * Hears what a dialog gives back.
 */
public interface DialogCallback {
	void onResult(Bundle message);
}

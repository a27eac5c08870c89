/*
 * Pairs a MenuAdapter with a TextView; the constructor leaves text null until it is assigned.
 */
package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

final class TextHolder {
	TextHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }

    final MenuAdapter adapter;
	TextView text;
}

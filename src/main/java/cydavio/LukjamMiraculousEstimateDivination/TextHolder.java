package cydavio.LukjamMiraculousEstimateDivination;

import android.widget.TextView;

final class TextHolder {
	TextHolder(MenuAdapter adapter) {
        this.holder = adapter;
    }

    final MenuAdapter holder;
	TextView text;
}

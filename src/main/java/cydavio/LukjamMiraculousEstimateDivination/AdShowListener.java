/*
 * Binds AdShowCallback to the input activity, so all of its behaviour comes from the superclass.
 */
package cydavio.LukjamMiraculousEstimateDivination;

/**
 * The input page's interstitial listener: AdShowCallback's logs and toasts, shown on the input page.
 */
class AdShowListener extends AdShowCallback {
	AdShowListener(actInput input) {
		super(input);
	}
}

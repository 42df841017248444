/*
 * Holds the suspended state of one getStringList call on the shared preferences registrar, keeping
 * the label and last result between resumptions.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class StringListContinuation extends ContinuationBase {
	public PendingValue pending;
	public int label;
	public Object value;
	public final SharedPreferencesAsyncApiRegistrar registrar;

	public StringListContinuation(SharedPreferencesAsyncApiRegistrar registrar, Continuation completion) {
		super(completion);
		this.registrar = registrar;
	}

	@Override public final Object invokeSuspend(Object result) {
		value = result;
		// Storing the result and setting the top bit of label marks this continuation as resumed,
		// so re-entering getStringList continues from its saved step.
		label |= Integer.MIN_VALUE;
		return registrar.getStringList(null, null, this);
	}
}

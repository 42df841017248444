/*
 * Tests whether a sidecar display feature's rectangle has its left or its top edge at zero,
 * through one shared single-argument function instance that casts its argument before checking.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

public final class FeatureAtOriginCheck extends kotlin.jvm.internal.Lambda implements Function1 {
	public static final FeatureAtOriginCheck INSTANCE = new FeatureAtOriginCheck(1) ;

	@Override public final Object invoke(Object obj) {
		return isAtOrigin((SidecarDisplayFeature) obj);
	}

	public final Boolean isAtOrigin(SidecarDisplayFeature feature) {
		return feature.getRect().left == 0 || feature.getRect().top == 0;
	}

	public FeatureAtOriginCheck(int arity) {
		super(arity) ;
	}

}

package com.rennodor.candyempires;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: a phone's resource-name parser skips the leading '@' of "@drawable/image1", which
 * the game passes to getIdentifier; Robolectric's port of it does not, so this shadow drops it.
 */
@Implements(Resources.class)
public class ShadowResourceNames extends ShadowResources {
	@RealObject Resources resources;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		// @Direct calls the real getIdentifier and not this shadow, so there is no recursion; a
		// name without '@' passes unchanged.
		return reflector(ResourcesReflector.class, resources)
				.getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}

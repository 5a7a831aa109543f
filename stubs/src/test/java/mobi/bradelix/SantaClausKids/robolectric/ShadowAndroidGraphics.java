/*
 * A fixed true replaces libGDX's GL20 probe.
 */
package mobi.bradelix.SantaClausKids.robolectric;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in for Robolectric, which has no GPU: libGDX's check for OpenGL ES 2.0 answers
 * true, so MainActivity can start. Rendering never begins there.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}

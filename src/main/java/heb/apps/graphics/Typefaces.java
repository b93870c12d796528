package heb.apps.graphics;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from assets once and keeps them by path. get returns null when the asset cannot
 * be loaded.
 */
public class Typefaces {
	private static final HashMap<String, Typeface> cache = new HashMap<>();

	public static Typeface get(Context context, String assetPath) {
		synchronized (cache) {
			if (!cache.containsKey(assetPath)) {
				try {
					cache.put(assetPath, Typeface.createFromAsset(context.getAssets(), assetPath));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			return cache.get(assetPath);
		}
	}
}

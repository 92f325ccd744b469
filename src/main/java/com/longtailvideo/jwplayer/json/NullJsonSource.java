/*
 * A JsonConvertible that never produces an object: every toJson call throws NullPointerException.
 */
package com.longtailvideo.jwplayer.json;

import com.longtailvideo.jwplayer.utils.JsonConvertible;

import org.json.JSONObject;

public final class NullJsonSource implements JsonConvertible {
	@Override
	public final JSONObject toJson() {
		throw new NullPointerException();
	}
}

// Stand-in for the OpenFeint service (not the real SDK): the game's name and keys, kept only.
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name;
	public final String key;
	public final String secret;
	public final String id;

	public OpenFeintSettings(final String pName, final String pKey, final String pSecret, final String pId) {
		this.name = pName;
		this.key = pKey;
		this.secret = pSecret;
		this.id = pId;
	}
}

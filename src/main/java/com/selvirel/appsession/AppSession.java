/*
 * Abstract serializable session holding an id, an alias and a lifetime in minutes, with attribute
 * storage left to subclasses through putAttr and getAttr.
 */
package com.selvirel.appsession;

import java.io.Serializable;

public abstract class AppSession implements Serializable {
	/**
	 * A fixed id keeps stored serialized sessions readable across recompiles.
	 */
	private static final long serialVersionUID = 1L;
	String id;
	String alias;
	int life = 30;//分钟

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public abstract void putAttr(String key, String val);

	public abstract String getAttr(String key);
}

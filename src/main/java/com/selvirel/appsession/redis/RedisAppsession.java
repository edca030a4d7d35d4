/*
 * Session whose attributes are kept in Redis as plain string keys, each made by putting the
 * attrPre given at construction in front of the attribute name.
 */
package com.selvirel.appsession.redis;

import com.selvirel.appsession.AppSession;

public class RedisAppsession extends AppSession {
	private static final long serialVersionUID = -704317027771026926L;
	String attrPre;//属性键值前缀

	public RedisAppsession(String attrPre) {
		this.attrPre = attrPre;
	}

	@Override
	public void putAttr(String key, String val) {
		RedisUtils.getJedis().set(this.attrPre + key, val);
	}

	@Override
	public String getAttr(String key) {
		return RedisUtils.getJedis().get(this.attrPre + key);
	}
}

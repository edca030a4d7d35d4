/*
 * Storage contract for sessions: lookup by id or alias, save, delete, lifetime change and
 * replacement under an existing id, after an init call.
 */
package com.selvirel.appsession;

public abstract class AppSessionDao {
	public abstract void init();

	public abstract AppSession getSession(String sessionid);

	public abstract AppSession getByAlias(String alias);

	public abstract void save(AppSession session);

	public abstract void delete(String sid);

	public abstract void setLife(AppSession session, int life);

	public abstract void update(String sessionid, AppSession session);
}

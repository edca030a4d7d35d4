/*
 * Integration tests for RedisDao against a live Redis server, checking raw keys through a separate
 * connection: apps.<id> for a session, apps.<id>.<attr> for attributes and appsAlias.<alias> for
 * the alias index.
 */
package com.selvirel.appsession.redis;

import static org.junit.Assert.*;

import com.selvirel.appsession.AppSession;
import com.selvirel.appsession.exception.AppSessionException;

import org.junit.Test;

import redis.clients.jedis.Jedis;

public class RedisDaoTest {
	RedisDao dao = new RedisDao();
	Jedis jedis = RedisUtils.getJedis();

	static RedisAppsession session(String id, String alias) {
		RedisAppsession session = new RedisAppsession("apps." + id + ".");
		session.setId(id);
		session.setAlias(alias);
		return session;
	}

	@Test
	public void saveThenGetSession() {
		dao.save(session("s1", "a1"));
		assertEquals("a1", dao.getSession("s1").getAlias());
		// The default life of 30 minutes gives an 1800-second TTL; the third argument allows 5
		// seconds of drift.
		assertEquals(1800, jedis.ttl("apps.s1"), 5);
		assertThrows(AppSessionException.class, () -> dao.save(null));
	}

	@Test
	public void getByAlias() {
		dao.save(session("s2", "a2"));
		assertEquals("s2", dao.getByAlias("a2").getId());
		assertNull(dao.getByAlias("nobody"));
	}

	@Test
	public void attributes() {
		dao.save(session("s3", null));
		dao.getSession("s3").putAttr("name", "tom");
		assertEquals("tom", dao.getSession("s3").getAttr("name"));
		assertEquals("tom", jedis.get("apps.s3.name"));
	}

	@Test
	public void setLife() {
		AppSession session = session("s4", "a4");
		dao.save(session);
		// Life is in minutes: 2 becomes 120 seconds on both the session key and its alias key, and
		// -1 removes expiry, which ttl reports as -1.
		dao.setLife(session, 2);
		assertEquals(120, jedis.ttl("apps.s4"), 5);
		assertEquals(120, jedis.ttl("appsAlias.a4"), 5);
		dao.setLife(session, -1);
		assertEquals(-1L, (long) jedis.ttl("apps.s4"));
		assertEquals(-1L, (long) jedis.ttl("appsAlias.a4"));
	}

	@Test
	public void update() {
		dao.save(session("s5", "old"));
		// The passed session's own id is ignored: it is stored under s5, and the alias index moves
		// from old to new.
		dao.update("s5", session("other", "new"));
		assertEquals("new", dao.getSession("s5").getAlias());
		assertEquals("s5", dao.getByAlias("new").getId());
		assertNull(dao.getByAlias("old"));
	}

	@Test
	public void delete() {
		dao.save(session("s6", "a6"));
		dao.getSession("s6").putAttr("name", "tom");
		dao.delete("s6");
		assertNull(dao.getSession("s6"));
		assertFalse(jedis.exists("appsAlias.a6"));
		assertFalse(jedis.exists("apps.s6.name"));
		dao.save(session("s7", null));
		dao.delete("s7");
		assertNull(dao.getSession("s7"));
		// Deleting an id that was never saved must not throw.
		dao.delete("unknown");
	}

	@Test
	public void expiryListenerRemovesAttributes() throws Exception {
		// init starts the expiry listener; the loop waits up to 5 seconds for its pattern
		// subscription to appear.
		new RedisDao().init();
		for (int i = 0; i < 100 && jedis.pubsubNumPat() == 0; i++)
			Thread.sleep(50);
		dao.save(session("s8", null));
		// A session without attributes expires first, then one with an attribute whose key the
		// listener must delete.
		jedis.pexpire("apps.s8", 5);
		for (int i = 0; i < 100 && jedis.exists("apps.s8"); i++)
			Thread.sleep(50);
		dao.save(session("s9", null));
		dao.getSession("s9").putAttr("name", "tom");
		jedis.pexpire("apps.s9", 5);
		for (int i = 0; i < 100 && jedis.exists("apps.s9.name"); i++)
			Thread.sleep(50);
		assertFalse(jedis.exists("apps.s9.name"));
	}
}

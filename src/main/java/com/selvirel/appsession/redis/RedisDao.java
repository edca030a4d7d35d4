/*
 * Stores serialized sessions in Redis under "apps." plus the id, with an optional "appsAlias." key
 * that maps an alias to that id. Lookup by alias reads the id first, then the session key. Delete
 * and update load the stored session first and return early if there is none. Update then saves
 * again under the same id. init starts a background pattern subscription whose RedisSub removes
 * attribute keys once a session key expires.
 */
package com.selvirel.appsession.redis;

import com.selvirel.appsession.AppSession;
import com.selvirel.appsession.AppSessionDao;
import com.selvirel.appsession.exception.AppSessionException;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;

public class RedisDao extends AppSessionDao {
	static Logger logger = LoggerFactory.getLogger(RedisDao.class);
	static String sidPre = "apps.";
	static String aliasPre = "appsAlias.";
	RedisSub redisSub = null;

	@Override
	public synchronized void init() {
		if (redisSub == null) {
			// psubscribe blocks for as long as the subscription lasts, so it runs on its own named
			// thread instead of the caller's.
			new Thread(new Runnable() {
				public void run() {
					// Redis publishes the names of keys that expire in database 0 on this channel,
					// but only if keyspace notifications are enabled on the server.
					String exp = "__keyevent@0__:expired";
					logger.info("redis 启用订阅" + exp);
					redisSub = new RedisSub(RedisDao.this);
					RedisUtils.getJedis().psubscribe(redisSub, exp);
				}
			}, "jedis_psubscribe").start();
		}
	}

	public String getAttrKeyPattern(String skey) {
		return skey + ".*";
	}

	public boolean hashKey(String sessionidKey) {
		// The trailing dot keeps alias keys out: "appsAlias." does not start with "apps.".
		return sessionidKey.startsWith(sidPre);
	}

	@Override
	public AppSession getSession(String sessionid) {
		byte[] session = RedisUtils.getJedis().get((sidPre + sessionid).getBytes());
		if (session == null)
			return null;
		return (RedisAppsession) SerializeUtil.unserialize(session);
	}

	@Override
	public AppSession getByAlias(String alias) {
		String sid = RedisUtils.getJedis().get(aliasPre + alias);
		if (sid == null)
			return null;
		return getSession(sid);
	}

	@Override
	public void save(AppSession session) {
		if (session == null || session.getId() == null)
			throw new AppSessionException("appsession is null!");
		RedisUtils.getJedis().set((sidPre + session.getId()).getBytes(), SerializeUtil.serialize(session));
		if (session.getAlias() != null)
			RedisUtils.getJedis().set(aliasPre + session.getAlias(), session.getId());
		if (session.getLife() >= 0) {
			// Life is given in minutes and expire takes seconds, so a life of 30 gives 1800.
			RedisUtils.getJedis().expire((sidPre + session.getId()).getBytes(), session.getLife() * 60);
			RedisUtils.getJedis().expire((aliasPre + session.getAlias()), session.getLife() * 60);
		}
	}

	@Override
	public void delete(String sid) {
		Jedis jedis = RedisUtils.getJedis();
		AppSession session = getSession(sid);
		if (session == null)
			return;
		jedis.del((sidPre + session.getId()).getBytes());
		if (session.getAlias() != null)
			jedis.del(aliasPre + session.getAlias());
		// 删除属性
		Set<String> set = jedis.keys(getAttrKeyPattern(sidPre + sid));
		String[] keys = new String[set.size()];
		if (keys.length > 0)
			jedis.del(set.toArray(keys));
	}

	@Override
	public void setLife(AppSession session, int life) {
		session.setLife(life);
		if (session.getLife() >= 0) {
			RedisUtils.getJedis().expire((sidPre + session.getId()).getBytes(), session.getLife() * 60);
			RedisUtils.getJedis().expire((aliasPre + session.getAlias()), session.getLife() * 60);
		} else {
			// A negative life removes any timeout, so both keys stay until they are deleted.
			RedisUtils.getJedis().persist((sidPre + session.getId()).getBytes());
			RedisUtils.getJedis().persist((aliasPre + session.getAlias()));
		}
	}

	@Override
	public void update(String sessionid, AppSession session) {
		Jedis jedis = RedisUtils.getJedis();
		AppSession appsession = getSession(sessionid);
		if (appsession == null)
			return;
		// The old keys are removed before saving, so an alias that the new session no longer has
		// stops pointing to this id.
		jedis.del((sidPre + appsession.getId()).getBytes());
		if (appsession.getAlias() != null)
			jedis.del(aliasPre + appsession.getAlias());
		// Forcing the looked-up id keeps the stored key unchanged.
		session.setId(sessionid);
		save(session);
	}

	public static void main(String[] args) {
		RedisDao redisDao = new RedisDao();
		redisDao.init();
	}
}

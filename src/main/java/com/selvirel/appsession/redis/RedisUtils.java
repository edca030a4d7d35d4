/*
 * Single factory for Redis connections used by the session store and its tests, defaulting to
 * localhost and port 6379.
 */
package com.selvirel.appsession.redis;

import redis.clients.jedis.Jedis;

public class RedisUtils {
	/**
	 * A new connection per call: callers neither close nor return it, and the expiry subscriber
	 * calls this from inside psubscribe. Host and port come from the system properties redis.host
	 * and redis.port.
	 */
	public static Jedis getJedis() {
		return new Jedis(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));
	}
}

/*
 * Listener for the expired-key subscription that RedisDao.init starts: when the expired key is a
 * session key, it deletes that session's attribute keys, and the other callbacks only print.
 */
package com.selvirel.appsession.redis;

import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RedisSub extends JedisPubSub {
	RedisDao redisDao;

	public RedisSub(RedisDao redisDao) {
		this.redisDao = redisDao;
	}

	@Override
	public void onMessage(String channel, String message) {
		System.out.println("11redis sub :" + channel + " message " + message);
	}

	@Override
	public void onPSubscribe(String pattern, int subscribedChannels) {
		System.out.println("11" + pattern + "=" + subscribedChannels);
	}

	@Override
	public void onPMessage(String pattern, String channel, String message) {
		Jedis jedis = RedisUtils.getJedis();
		// The message is the expired key's name, so apps.abc leads to deleting keys that match
		// apps.abc.*.
		if (!redisDao.hashKey(message))
			return;
		// 删除属性
		Set<String> set = jedis.keys(redisDao.getAttrKeyPattern(message));
		String[] keys = new String[set.size()];
		if (keys.length > 0)
			jedis.del(set.toArray(keys));
		System.out.println("11" + pattern + "=" + channel + "=" + message);

	}
}

/*
 * Checks that an Ehcache search attribute backed by AliasExtractor lets a cache of sessions be
 * queried by alias. Two sessions are stored, only one with alias tom, and the query must return
 * exactly that entry's key.
 */
package com.selvirel.appsession.ehchache;

import static org.junit.Assert.assertEquals;

import com.selvirel.appsession.redis.RedisAppsession;

import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.SearchAttribute;
import net.sf.ehcache.config.Searchable;
import net.sf.ehcache.search.Result;

import org.junit.Test;

public class AliasExtractorTest {
	@Test
	public void findsSessionByAlias() {
		Searchable searchable = new Searchable();
		searchable.addSearchAttribute(new SearchAttribute().name("alias").className(AliasExtractor.class.getName()));
		Cache cache = new Cache(new CacheConfiguration("sessions", 100).searchable(searchable));
		// The cache must be registered with a CacheManager before put or createQuery can be used
		// on it.
		CacheManager.create().addCache(cache);
		RedisAppsession session = new RedisAppsession("apps.s1.");
		session.setAlias("tom");
		cache.put(new Element("s1", session));
		// This session has no alias, so the extractor must cope with a null alias and the session
		// must not match.
		cache.put(new Element("s2", new RedisAppsession("apps.s2.")));
		List<Result> results = cache.createQuery().includeKeys().addCriteria(cache.getSearchAttribute("alias").eq("tom")).execute().all();
		assertEquals(1, results.size());
		assertEquals("s1", results.get(0).getKey());
	}
}

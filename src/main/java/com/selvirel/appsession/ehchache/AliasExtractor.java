/*
 * Supplies Ehcache search with an alias attribute, read from the AppSession stored as each cache
 * element's value.
 */
package com.selvirel.appsession.ehchache;

import com.selvirel.appsession.AppSession;

import net.sf.ehcache.Element;
import net.sf.ehcache.search.attribute.AttributeExtractor;
import net.sf.ehcache.search.attribute.AttributeExtractorException;

public class AliasExtractor implements AttributeExtractor {

  public Object attributeFor(Element element, String attributeName) throws AttributeExtractorException {
    // The requested attributeName is ignored, and a value that is not an AppSession throws
    // ClassCastException.
    AppSession user = (AppSession)element.getObjectValue();
    return user.getAlias();
  }
}

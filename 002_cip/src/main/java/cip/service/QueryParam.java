/*
 * Holds one URL query parameter, decoding its name and value on construction and encoding them
 * again when rendered.
 */
package cip.service;

import java.net.URLDecoder;
import java.net.URLEncoder;

final class QueryParam
{
    private final String name;
    private String       value;
    
    private QueryParam(final String name, final String value)
    {
        this.name = URLDecoder.decode(name);
        this.value = URLDecoder.decode(value);
    }
    
    /**
     * Renders name=value with form encoding; e.g. name "a b" and value "x&y" give "a+b=x%26y".
     */
    public String toString()
    {
        final StringBuffer result =
            new StringBuffer(URLEncoder.encode(name));
        result.append('=');
        result.append(URLEncoder.encode(value));
        return result.toString();
    }
    
    static String getName(final QueryParam param)
    {
        return param.name;
    }
    
    static String getValue(final QueryParam param)
    {
        return param.value;
    }
}

/*
 * Fallback for CommCodeNumberClient that logs the sequence name and returns null, so callers get
 * no generated value when the remote call fails.
 */
package net.ralridor.platform.base.client;

import net.ralridor.platform.core.toolkit.Log;

import org.springframework.stereotype.Component;

@Component
public class CommCodeNumberClientFallback implements CommCodeNumberClient {

    @Override
    public String nextValue(String sequenceName) {
        Log.error(getClass(), String.format("CommCodeNumberClientFallback.nextValue is error，sequenceName = %s", sequenceName) );
        return null;
    }
}

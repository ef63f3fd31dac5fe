/*
 * Stands in for PgmClient when a remote program call fails. Each method logs its arguments through
 * Log and returns a sentinel instead of throwing. Lookups return null, checkExists, updatePgm and
 * insertPgm return -1, and deletePgm returns an empty array, so callers must check for these
 * values to tell a failure from a real reply.
 */
package net.ralridor.platform.base.client;

import java.util.List;

import net.ralridor.platform.base.model.ProgramModel;
import net.ralridor.platform.core.message.PageRows;
import net.ralridor.platform.core.toolkit.Log;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class PgmClientFallback implements PgmClient {

    @Override
    public PageRows<List<ProgramModel>> listPgmsWithTenant(int page, int limit, String searchText) {
        Log.error(getClass(), String.format("PgmClientFallback.listPgmsWithTenant is error, searchText = %s", searchText));
        return null;
    }

    @Override
    public ProgramModel getPgm(String pgmId) {
        Log.error(getClass(), String.format("PgmClientFallback.ProgramModel is error, pgmId = %s", pgmId));
        return null;
    }

    @Override
    public ProgramModel getPgmBypgmId(String pgmId) {
        Log.error(getClass(), String.format("PgmClientFallback.ProgramModel is error, pgmId = %s", pgmId));
        return null;
    }

    @Override
    public Integer checkExists(String pgmId) {
        Log.error(getClass(), String.format("PgmClientFallback.checkExists is error, pgmId = %s", pgmId));
        return -1;
    }

    @Override
    public int[] deletePgm(String[] pgmIds) {
        // StringUtils.join turns the id array into one comma-separated string, so ids a and b are
        // logged as a,b.
        Log.error(getClass(), String.format("PgmClientFallback.checkExists is error, pgmId = %s", StringUtils.join(pgmIds, ",")));
        return new int[0];
    }

    @Override
    public int updatePgm(ProgramModel pgm) {
        Log.error(getClass(), String.format("PgmClientFallback.updatePgm is error, pgm = %s", pgm.toString()));
        return -1;
    }

    @Override
    public int insertPgm(ProgramModel pgm) {
        Log.error(getClass(), String.format("PgmClientFallback.insertPgm is error, pgm = %s", pgm.toString()));
        return -1;
    }
}

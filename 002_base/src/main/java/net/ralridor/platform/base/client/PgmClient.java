package net.ralridor.platform.base.client;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import net.ralridor.platform.base.config.FeignLogConfiguration;
import net.ralridor.platform.base.model.ProgramModel;
import net.ralridor.platform.core.message.PageRows;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "${system.client.name:ralridor-system}",
        configuration = FeignLogConfiguration.class,
        fallback = PgmClientFallback.class)
public interface PgmClient {

    @RequestMapping(value = "/rest/system/api/pgm/list", method = RequestMethod.GET)
    PageRows<List<ProgramModel>> listPgmsWithTenant(@RequestParam(value = "page", defaultValue = "1") int page,
                                                    @RequestParam(value = "limit", defaultValue = "10") int limit,
                                                    @RequestParam(value = "searchText", defaultValue = "") String searchText);

    /**
     * Here the id goes into the URL path, while getPgmBypgmId below sends the same id as a query
     * parameter to a different endpoint.
     */
    @RequestMapping(value = "/rest/system/api/pgm/info/{pgmId}", method = RequestMethod.GET)
    ProgramModel getPgm(@PathVariable(name = "pgmId") @NotBlank String pgmId);

    @RequestMapping(value = "/rest/system/api/pgm/clientInfo", method = RequestMethod.GET)
    ProgramModel getPgmBypgmId(@RequestParam("pgmId") String pgmId);

    @RequestMapping(value = "/rest/system/api/pgm/exists", method = RequestMethod.GET)
    Integer checkExists(@RequestParam(value = "pgmId") String pgmId);

    /**
     * Although this is a POST, the ids travel as the request parameter named pgmId[] rather than
     * in a body.
     */
    @RequestMapping(value = "/rest/system/api/pgm/del", method = RequestMethod.POST)
    int[] deletePgm(@RequestParam(value = "pgmId[]") String[] pgmIds);

    @RequestMapping(value = "/rest/system/api/pgm/update", method = RequestMethod.PUT)
    int updatePgm(@RequestBody @Valid ProgramModel pgm);

    @RequestMapping(value = "/rest/system/api/pgm/add", method = RequestMethod.POST)
    int insertPgm(@RequestBody @Valid ProgramModel pgm);
}

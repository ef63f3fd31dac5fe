/*
 * Extends the organisation-level entity base with an integer sort position and adds it to the
 * getBasicInfo map as the last entry of the chain.
 */
package net.ralridor.platform.core.extension.entity;

import java.beans.Transient;
import java.io.Serializable;
import java.util.Map;

public abstract class SortBaseEntity extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String SORT_ID_PROPERTY_NAME = "sortId";
    private Integer sortId;

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }


    @Override
    @Transient
    public Map<String, Object> getBasicInfo() {
        Map<String, Object> info = super.getBasicInfo();
        // The map now has seven keys: four audit entries, tenantNo, orgNo and sortId.
        info.put(SORT_ID_PROPERTY_NAME, getSortId());
        return info;
    }

}

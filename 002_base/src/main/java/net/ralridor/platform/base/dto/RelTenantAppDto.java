/*
 * Extends RelTenantApp with appNam, fstusrNam, lstusrNam and appIcon. The Lombok-generated equals,
 * hashCode and toString also cover the inherited fields.
 */
package net.ralridor.platform.base.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.base.entity.RelTenantApp;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RelTenantAppDto extends RelTenantApp {

	private String appNam;
	private String fstusrNam;
	private String lstusrNam;
	private String appIcon;

	public RelTenantAppDto() {

	}

	/**
	 * Sets only the four added fields; the RelTenantApp fields stay at their defaults.
	 */
	public RelTenantAppDto(String appNam, String fstusrNam, String lstusrNam, String appIcon) {
		this.appNam = appNam;
		this.fstusrNam = fstusrNam;
		this.lstusrNam = lstusrNam;
		this.appIcon = appIcon;
	}
}

/*
 * Extends Menu with pgmPath, childCount, upeqlevelNo and sysNo. The Lombok-generated equals,
 * hashCode and toString include the inherited Menu fields.
 */
package net.ralridor.platform.base.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.base.entity.Menu;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MenuDto extends Menu {

	/**
	 * 程序路径
	 */
	private String pgmPath;

	/**
	 * 子节点数
	 */
	private int childCount;

	/**
	 * 父级树id
	 */
	private String upeqlevelNo;

	/**
	 * 系统编号
	 */
	private String sysNo;

	public MenuDto() {

	}

	/**
	 * Sets only the four added fields; inherited Menu fields keep their default values.
	 */
	public MenuDto(String pgmPath, int childCount, String upeqlevelNo, String sysNo) {
		this.pgmPath = pgmPath;
		this.childCount = childCount;
		this.upeqlevelNo = upeqlevelNo;
		this.sysNo = sysNo;
	}

}

/*
 * Data-transfer model for a program point, carrying bean-validation rules on its id, name and
 * path, a fixed JSON date format for its creation time, and a list of related Program entities.
 * Lombok generates accessors, constructors, equals, hashCode and toString.
 */
package net.ralridor.platform.base.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import net.ralridor.platform.base.entity.Program;

/**
 * <p>
 * 程序点 模型
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper=true)
@EqualsAndHashCode(callSuper=false)
@JsonIgnoreProperties(value = { "hibernateLazyInitializer", "handler"})
public class ProgramModel implements Serializable{

	private static final long serialVersionUID = 7884981797466117624L;

	@NotBlank
	@Pattern(regexp = "^[-a-zA-Z0-9_]*$")
	private String pgmId;

	@NotBlank
	private String pgmNam;

	@NotBlank
	@Pattern(regexp = "^[-a-zA-Z0-9.*:#?&_\\\\/]*$")
	private String pgmPath;

	private String appId;

	private Integer privCont;

	private String validSta;

	private String sysNo;

	private String upeqlevelNo;

	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
	private Date fstusrDtm;
	
	private String tenantNo;

	private String appName;

	private List<Program> pglimitpermsts;
}

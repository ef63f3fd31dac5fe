package net.ralridor.platform.base.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import net.ralridor.platform.base.entity.ProgramOperation;

/**
 * 程序操作
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ProgramOperationDto extends ProgramOperation {
}

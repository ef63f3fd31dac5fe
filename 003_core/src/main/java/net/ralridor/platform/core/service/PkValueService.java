/*
 * Contract for producing the next primary key value, as a string, for a given table.
 */
package net.ralridor.platform.core.service;

/**
 * 用于生成主键值
 */
public interface PkValueService {
    String nextValue(String table);
}

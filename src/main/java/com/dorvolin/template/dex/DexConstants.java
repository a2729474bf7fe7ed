package com.dorvolin.template.dex;

/**
 * DEX处理相关常量定义
 */
public class DexConstants {
    
    /** DEX文件后缀 */
    public static final String DEX_SUFFIX = ".dex";
    
    /** 标准classes.dex文件名 */
    public static final String CLASSES_DEX_NAME = "classes.dex";
    
    /** DEX文件存储文件夹名 */
    public static final String DEX_FOLDER_NAME = "dex_folder";
    
    /** 临时解压文件夹名 */
    public static final String TEMP_UNZIP_FOLDER_NAME = "temp_unzip_folder";
    
    /** Android框架中存储DEX元素的字段名 */
    public static final String DEX_ELEMENTS_FIELD = "dexElements";
    
    /** Android框架中存储路径列表的字段名 */
    public static final String PATH_LIST_FIELD = "pathList";
    
    /** Android框架中BaseDexClassLoader类名 */
    public static final String BASE_DEX_CLASS_LOADER = "dalvik.system.BaseDexClassLoader";
}

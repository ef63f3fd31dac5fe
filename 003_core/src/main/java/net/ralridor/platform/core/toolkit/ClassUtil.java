/*
 * Scans the classpath for compiled classes under the given packages and loads those that pass
 * optional annotation filters. The constructor stores the package names and builds one filter per
 * annotation. getClassSet turns each package into a resource pattern and reads each class file's
 * metadata without loading the class. It then loads only the accepted classes with Class.forName,
 * which also initializes them.
 */
package net.ralridor.platform.core.toolkit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReader;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.TypeFilter;
import org.springframework.util.ClassUtils;

/**
 * 类扫描工具，扫描包下的类
 */
public class ClassUtil {
    private static final String CLASS_SUFFIX_PATTERN  = "/**/*.class";
    private ResourcePatternResolver patternResolver = new PathMatchingResourcePatternResolver();
    private List<String> packages = new LinkedList<>();
    private List<TypeFilter> typeFilters = new LinkedList<>();
    /**
     * Reused across calls: getClassSet clears and refills this same set and returns it, so a
     * caller's earlier result changes on the next call.
     */
    private Set<Class<?>> classes = new HashSet<>();

    /**
     * @param packagesToScan     要扫描的包
     * @param annotationFilter   要过滤的注解
     */
    @SafeVarargs
    public ClassUtil(String[] packagesToScan, Class<? extends Annotation>... annotationFilter){
        if(packagesToScan != null) Collections.addAll(packages, packagesToScan);
        if(annotationFilter != null) {
            for (Class<? extends Annotation> annotation : annotationFilter){
                // The false flag means only direct use of the annotation counts, not annotations
                // that are themselves annotated with it.
                typeFilters.add(new AnnotationTypeFilter((Class) annotation, false));
            }
        }
    }

    public ClassUtil(String[] packagesToScan){
        if(packagesToScan != null) Collections.addAll(packages, packagesToScan);
    }

    public final Set<Class<?>> getClassSet() throws IOException, ClassNotFoundException {
        classes.clear();
        if(!packages.isEmpty()) {
            for (String pkg : packages) {
                String pattern = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX +
                        ClassUtils.convertClassNameToResourcePath(pkg) + CLASS_SUFFIX_PATTERN;
                Resource[] resources = patternResolver.getResources(pattern);
                // A new caching reader factory is made per package, so cached metadata is not
                // shared between packages.
                MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(patternResolver);
                for (Resource resource : resources) {
                    if (resource.isReadable()) {
                        MetadataReader reader = readerFactory.getMetadataReader(resource);
                        String className = reader.getClassMetadata().getClassName();
                        if (validClass(reader, readerFactory)) {
                            // A class found through several packages or roots is added only once,
                            // because classes is a set.
                            classes.add(Class.forName(className));
                        }
                    }
                }
            }
        }
        return classes;

    }

    /**
     * 判断类是否符合条件
     */
    private boolean validClass(MetadataReader reader, MetadataReaderFactory readerFactory) throws IOException {
        // With no filters, every readable class is accepted. Otherwise a class matching any
        // filter is accepted.
        if(!typeFilters.isEmpty()) {
            for (TypeFilter typeFilter : typeFilters) {
                if (typeFilter.match(reader, readerFactory)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}

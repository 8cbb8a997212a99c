/*
 * Properties whose lookups fall back to a chained ConfigProperties when the own value is missing
 * or empty, then expand ${name} placeholders by looking each name up through the same getProperty,
 * fallback included.
 */
package com.fenvovel.foundation.util;

import java.util.Properties;

public class ConfigProperties extends Properties {
    private ConfigProperties configProperties;

    @Override
    public String getProperty(String key) {
        String value = super.getProperty(key);
        if (value == null || value.isEmpty()){
            if(configProperties!=null){
                value = configProperties.getProperty(key);
            }
        }
        if (value == null){
            return null;
        }
        return replace(value);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        // The default applies only when the lookup ends in null; with no fallback table set, an
        // empty own value comes back as "" rather than the default.
        String value = getProperty(key);
        return value==null?defaultValue:value;
    }

    public void setConfigProperties(ConfigProperties configProperties) {
        this.configProperties = configProperties;
    }

    /**
     * Expands the first placeholder and recurses on the result: with x="1", "a${x}b" becomes
     * "a1b". An unknown name stays literally and scanning resumes after its "}", and a "${" with
     * no closing brace ends expansion.
     */
    private String replace(String value){
        int i = value.indexOf("${");
        if (i != -1){
            String a = i==0?"":value.substring(0, i);
            String b = value.substring(i+2);
            int indexOfCloseBrance = b.indexOf("}");
            if (indexOfCloseBrance == -1){
                return value;
            }
            String name = b.substring(0, indexOfCloseBrance);
            String resolved = getProperty(name);
            if (resolved == null){
                return a+"${"+name+"}"+replace(b.substring(indexOfCloseBrance+1, b.length()));
            }
            value = a+resolved+b.substring(indexOfCloseBrance+1, b.length());
            value = replace(value);
        }
        return value;

    }
}

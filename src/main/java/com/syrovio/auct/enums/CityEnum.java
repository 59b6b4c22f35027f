/*
 * Three administrative levels, each pairing a table name equal to its constant name with a level
 * number from 1 to 3; getNextLeveCityEnum steps one level down.
 */
package com.syrovio.auct.enums;

public enum CityEnum {

    PROVINCE("PROVINCE", 1), CITY("CITY", 2), COUNTY("COUNTY", 3);

    private String tableName;
    private int level;

    CityEnum(String tableName, int level) {
        this.tableName = tableName;
        this.level = level;
    }

    public String getTableName() {
        return tableName;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Reads only the argument and ignores this constant's own level: 1 gives CITY, 2 gives COUNTY,
     * and 3 or any other value returns null, so callers must handle null.
     */
    public CityEnum getNextLeveCityEnum(int level){
        CityEnum ce = null;
        switch (level){
            case 1:ce = CITY;break;
            case 2:ce = COUNTY;break;
        }
        return ce;
    }
}

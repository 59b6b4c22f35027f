package com.syrovio.auct.db;

import android.content.Context;
import android.database.Cursor;

import com.syrovio.auct.AppStart;
import com.syrovio.auct.R;
import com.syrovio.auct.entity.City;
import com.syrovio.auct.enums.CityEnum;

import java.util.ArrayList;
import java.util.List;

public class CityDB extends CityDBFactory {
	public static final String ID = "ID";
	public static final String NAME = "NAME";
	public static final String PARENT_ID = "PARENT_ID";
	public static final String LEVEL = "LEVEL";
	public static final int VERSION = 1;
	private static final String CITY_DB_NAME = "city.db";
	private static int databaseRaw = R.raw.city;

	public CityDB() {
		super(AppStart.getContext(), CITY_DB_NAME);
	}

	public CityDB(Context context, String databaseName) {
		super(context, databaseName);
	}

	@Override
	public int getDatabaseRaw() {
		return databaseRaw;
	}

	
	public List<City> getList(Cursor cursor) {
		List<City> list = new ArrayList<City>();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getInt(cursor.getColumnIndex(CityDB.ID)));
			city.setName(cursor.getString(cursor.getColumnIndex(CityDB.NAME)));
			city.setParentId(cursor.getInt(cursor
					.getColumnIndex(CityDB.PARENT_ID)));
			city.setLevel(cursor.getInt(cursor.getColumnIndex(CityDB.LEVEL)));
			list.add(city);
		}
		return list;
	}

	public List<City> getCitys(City city, CityEnum cityEnum) {
		String sqlString = String.format("select * from %s where %s = %d", 
				cityEnum.getTableName(), PARENT_ID, city.getId());

		Cursor cursor = database.rawQuery(sqlString, null);
		List<City> cities = getList(cursor);

		return cities;
	}
	
	public City getCity(String name,CityEnum cityEnum) {
		String sqlString = String.format("select * from %s where %s = ?", 
				cityEnum.getTableName(), NAME);
		Cursor cursor = database.rawQuery(sqlString, new String[] { String.valueOf(name) });
		List<City> citys = getList(cursor);
		return citys.size() > 0 ? citys.get(0) : null;
	}
}

package com.dalritra.lib;

import java.lang.reflect.Field;

public class R
{
	
    public static class drawable
    {
        public static int ic_launcher  = -1;
        public static int noti_icon  = -1;
    }
    
    public static class raw
    {
        public static int sound_push  = -1;
    }
    
    public static class layout
    {
        public static int activity_main  = -1;
    }

    // Resolves resource ids from the host app's generated R class by reflection.
    public static void initialize(String strPackageName)
    {
		try
		{
			Class<?> clz = null;
			Field field = null;
			clz = Class.forName(strPackageName+".R$drawable");
			field = clz.getField("icon");
			drawable.ic_launcher = field.getInt(clz);

			clz = Class.forName(strPackageName+".R$drawable");
			field = clz.getField("noti_icon");
			drawable.noti_icon = field.getInt(clz);
			
			clz = Class.forName(strPackageName+".R$raw");
			field = clz.getField("sound_push");
			raw.sound_push = field.getInt(clz);
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
    }
}

package com.lanvadex.means;

import android.content.Context;

public class OutilTool {

    /**
     * The id of the resource of that name and type in the package; 0 when there is none.
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        // The lookup is by name at run time, so names must match the resources exactly.
        return context.getResources().getIdentifier(name, type, packageName);
    }
}

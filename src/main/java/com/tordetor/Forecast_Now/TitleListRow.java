/*
 * Contract for a list row that reports its type and builds its view.
 */
package com.tordetor.Forecast_Now;

import android.view.View;

interface TitleListRow {

    int getViewType();

    View getView(View convertView);
}

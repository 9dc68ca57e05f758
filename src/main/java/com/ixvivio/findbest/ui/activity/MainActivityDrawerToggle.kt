/*
 * Extends the action bar drawer toggle so that each time the drawer opens, the owning MainActivity
 * reloads the user's info through getMyInfo.
 */
package com.ixvivio.findbest.ui.activity

import android.view.View

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.ixvivio.findbest.utils.L

class MainActivityDrawerToggle(private val owner: MainActivity, drawerLayout: DrawerLayout, toolbar: Toolbar, open: Int, close: Int) : ActionBarDrawerToggle(owner, drawerLayout, toolbar, open, close)
{

    override fun onDrawerOpened(drawerView: View)
    {
        // The base call runs first, so the toggle's own open handling happens before the info
        // reload.
        super.onDrawerOpened(drawerView)
        L.d("onDrawerOpened")
        owner.getMyInfo()
    }
}

package app.search4;

import app.persistent3.d_2;

import searchitems.SearchItemRow$buttonStyle$1;

import templates.CustomTemplateLoader1;

public abstract class ButtonStyles {

    /**
     * Both styles are built once at class load and shared by all users.
     */
    public static final d_2 buttonStyle = new d_2(new SearchItemRow$buttonStyle$1(22), false, 67565484);
    public static final d_2 linkStyle = new d_2(new CustomTemplateLoader1(3), false, 1694854607);
}

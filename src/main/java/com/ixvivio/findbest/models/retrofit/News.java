/*
 * Holds six String values, each read and written through a plain getter and setter with no
 * validation. No constructor is declared, so the implicit no-argument one leaves all six null
 * until they are set.
 */
package com.ixvivio.findbest.models.retrofit;

public class News {


        /**
         * No field is required, and getters return null for anything never set, so code that
         * displays these values must handle missing ones.
         */
        private String button_url;

        private String description;

        private String low_icon;

        private String button_title;

        private String title;

        private String full_icon;

        public String getButton_url ()
        {
            return button_url;
        }

        public void setButton_url (String button_url)
        {
            this.button_url = button_url;
        }

        public String getDescription ()
        {
            return description;
        }

        public void setDescription (String description)
        {
            this.description = description;
        }

        public String getLow_icon ()
        {
            return low_icon;
        }

        public void setLow_icon (String low_icon)
        {
            this.low_icon = low_icon;
        }

        public String getButton_title ()
        {
            return button_title;
        }

        public void setButton_title (String button_title)
        {
            this.button_title = button_title;
        }

        public String getTitle ()
        {
            return title;
        }

        public void setTitle (String title)
        {
            this.title = title;
        }

        public String getFull_icon ()
        {
            return full_icon;
        }

        public void setFull_icon (String full_icon)
        {
            this.full_icon = full_icon;
        }

        @Override
        public String toString()
        {
            // Includes all six fields in declaration order under the fixed label ClassPojo rather
            // than the class name; a null field prints as the text null.
            return "ClassPojo [button_url = "+button_url+", description = "+description+", low_icon = "+low_icon+", button_title = "+button_title+", title = "+title+", full_icon = "+full_icon+"]";
        }
    }

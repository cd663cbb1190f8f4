/*
 * Stores the shopping cart in a local SQLite table, one row per added item, with every column
 * except the autoincrement ID kept as text. insertInfo adds items with quantity 1, insertQuantity
 * replaces a row's quantity, delete_byID removes a row, and rowIdExists looks an item up by its
 * item ID. getdata turns every row into a CartModel, and getSumValue, getTotalValue and
 * getCartItemCount compute totals and counts in SQL. The constructor opens the writable database
 * at once and keeps it in db, which the update and delete methods use.
 */
package com.elrotix.swachhbharat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    SQLiteDatabase db;
    public static final String DATABASE_NAME = "Cart.db";
    public static final String TABLE_NAME = "cart_table";

    public static final String COL_1 = "ID";
    public static final String COL_2 = "NAME";
    public static final String COL_3 = "SIZE";
    public static final String COL_4 = "PRIZE";
    public static final String COL_5 = "IMAGEURL";
    public static final String COL_6 = "ITEMID";
    public static final String COL_7 = "QUANTITY";
    public static final String COL_8 = "MAX";
    public static final String COL_9 = "MIN";




    public DbHelper(Context context) {
        // Version 1; raising it makes onUpgrade drop the table, which empties the cart.
        super(context, DATABASE_NAME, null, 1);
        db=getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Price, quantity, max and min are TEXT, so the sums below rely on SQLite converting them
        // to numbers in arithmetic.
        db.execSQL("create table " + TABLE_NAME +" (" +
                COL_1+" INTEGER PRIMARY KEY AUTOINCREMENT," +
                COL_2 +" TEXT,"+
                COL_3 +" TEXT,"+
                COL_4+" TEXT,"+
                COL_5+" TEXT,"+
                COL_6+" TEXT,"+
                COL_7+" TEXT,"+
                COL_8+" TEXT,"+
                COL_9+" TEXT"+
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * This function helps to insert records in the table
     * @param name
     * @param size
     * @param prize
     * @param imageUrl
     * @param itemID
     * @param max
     * @param min
     * @return true - insertion success and false - insertion fail
     */
    public boolean insertInfo(String name, String size, String prize, String imageUrl, String itemID,String max,String min){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2, name);
        contentValues.put(COL_3,size);
        contentValues.put(COL_4,prize);
        contentValues.put(COL_5,imageUrl);
        contentValues.put(COL_6,itemID);
        // Every new row starts at quantity 1; callers change it with insertQuantity.
        contentValues.put(COL_7,"1");
        contentValues.put(COL_8,max);
        contentValues.put(COL_9,min);

        long result = db.insert(TABLE_NAME,null ,contentValues);

        // insert returns -1 on failure and otherwise the new row ID.
        return (result != -1);
    }



    /**
     * Replaces, rather than adds to, the stored quantity of the row whose ID column equals id. id
     * is the row ID, not the item ID, and no row changes if nothing matches.
     */
    public void insertQuantity(String addQuantity,String id){
        ContentValues cv = new ContentValues();
        cv.put(COL_7,addQuantity);
        db.update(TABLE_NAME, cv, COL_1+" = ?", new String[] { id });


    }

    /**
     * This function helps to delete the single record
     * @param id
     * @return true - deletion success and false - deletion fail
     */
    public boolean delete_byID(int id){
        // Matches on the ID column, not ITEMID.
        long result = db.delete(TABLE_NAME, COL_1 + "=" + id, null);


        return (result != -1);


    }

    /**
     * This function helps to get the single row
     * @param itemID
     * @return true - record is exist in the table and false - record is not exist in the table
     */
    public boolean rowIdExists(String itemID) {
        // Looks up ITEMID, the item identifier given to insertInfo, not the row ID, so it answers
        // whether that item is already in the cart.
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT "+COL_6+" FROM " + TABLE_NAME + " WHERE " + COL_6 + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{itemID});
        int count = cursor.getCount();
        cursor.close();
        return (count > 0);
    }




    /**
     * This function helps to get all records of sqlite database
     * @return Array list all actual records
     */
    public List<CartModel> getdata()
    {
        List<CartModel> cartItems = new ArrayList<CartModel>();

        // No ORDER BY is given. ITEMID is read into nothing, because CartModel has no field for
        // it.
        String allItemsQuery="select * from cart_table ;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor  = db.rawQuery(allItemsQuery, null);
        // looping through all rows and adding to list

        while (cursor.moveToNext())
        {
            CartModel cartItem = new CartModel();


            int index = cursor.getColumnIndexOrThrow(COL_1);
            int id = cursor.getInt(index);

            index = cursor.getColumnIndexOrThrow(COL_2);
            String name = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_3);
            String size = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_4);
            String prize = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_5);
            String imageUrl = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_7);
            String quantity = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_8);
            String max = cursor.getString(index);

            index = cursor.getColumnIndexOrThrow(COL_9);
            String min = cursor.getString(index);



            cartItem.setIMAGEURL(imageUrl);
            cartItem.setSIZE(size);
            cartItem.setPRIZE(prize);
            cartItem.setNAME(name);
            cartItem.setID(id);
            cartItem.setQUANTITY(quantity);
            cartItem.setMAX(max);
            cartItem.setMIN(min);




            cartItems.add(cartItem);
        }
        cursor.close();
        return cartItems;
    }


    public int getSumValue(){
        // Sums price alone and ignores quantity: rows priced 100 x 2 and 50 x 1 give 150.
        Cursor cursor=  getWritableDatabase().rawQuery(String.format("SELECT SUM(%s) as Total FROM %s", COL_4, TABLE_NAME), null);

        int sum = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("Total")) : 0;
        cursor.close();
        return sum;

    }

    public int getTotalValue() {

        // Sums price times quantity per row, so the same rows give 100*2 + 50*1 = 250; getInt
        // drops any fractional part of the total.
        Cursor cursor =  getReadableDatabase().rawQuery(String.format("SELECT SUM(%s * %s) as Total FROM %s",COL_4,COL_7,TABLE_NAME),null);

        // An aggregate query always returns one row, so moveToFirst is true even for an empty
        // table.
        int total = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("Total")) : 0;
        cursor.close();
        return total;
    }

    public long getCartItemCount() {
        // The helper's one connection is also held in the db field, so it stays open here.
        SQLiteDatabase db = getReadableDatabase();
        // Counts rows, not units: two rows with quantities 3 and 1 give 2.
        return DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }


}

/*
 * Attaches one image to a fixed path, foldername plus filename, both passed in as intent extras
 * along with the window title. onCreate shows that file if it already exists. The take-photo
 * button asks a camera app to write straight to the path through a FileProvider URI, and the
 * select button opens a gallery picker. onActivityResult then either reloads the captured file or
 * copies the picked image over it. The delete button removes the file after confirmation and
 * closes the screen.
 */
package net.mitefen.callrequesthp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.FileUriExposedException;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class MainCramera extends AppCompatActivity {
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick;
     * results with any other code are ignored.
     */
    private static final int CAMERA_REQUEST = 1111;
    private static final int IMAGE_REQUEST = 1112;

    public  String  filename="" ;
    public  String  foldername="" ;
    public  PhotoView imagepict;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cramera);
        // รับ filename และ foldername
        Intent intent = getIntent();
        filename =  intent.getStringExtra("FileName");
        foldername=  intent.getStringExtra("FolderName");
        setTitle(intent.getStringExtra("Menu")) ;


        Button cmd_takephoto = findViewById(R.id.cmd_takephoto);
        Button cmd_selectphoto = findViewById(R.id.cmd_selectphoto);
        Button cmd_delete = findViewById(R.id.cmd_delete);
        Button cmd_Exit = findViewById(R.id.cmd_Exit);
        imagepict  = findViewById(R.id.imagepict);

        // The extras are joined with no separator, so foldername must end with one, e.g.
        // /sdcard/pics/ and a.jpg give /sdcard/pics/a.jpg.
        File imgFile = new File(foldername+ filename);
        if(imgFile.exists()){
            imagepict.setImageURI(Uri.fromFile(imgFile));
        }

        cmd_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
                    throws   FileUriExposedException
            {
                    try
                    {
                        File file = new File(foldername+ filename);
                        // The authority must match the app's declared FileProvider and the file
                        // must lie under one of its configured paths, or getUriForFile throws
                        // IllegalArgumentException, which the catch shows as a toast.
                        Uri  outputFileUri = FileProvider.getUriForFile(
                                MainCramera.this,
                                "net.mitefen.callrequesthp.provider", file);
                        final  Intent intent = new  Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        startActivityForResult(Intent.createChooser(intent, "Take a picture"), CAMERA_REQUEST);
                    }
                    catch (  Exception   e )
                    {
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
            }
        });
        cmd_selectphoto.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)   {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_REQUEST);
            }
        });

        cmd_delete.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                AlertDialog.Builder adb=new AlertDialog.Builder(MainCramera.this);
                adb.setTitle("ต้องการลบภาพ ?");
                adb.setNegativeButton("ไม่", null);
                adb.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                // On confirm, deletes the file if present and finishes either way; the negative
                // button only dismisses the dialog.
                public void onClick(DialogInterface dialog, int arg1) {
                    File imgFile = new File(foldername+ filename);
                    if(imgFile.exists()){
                       imgFile.delete();
                       }
                    finish();
                    }
                });
                adb.show();
            }
        });
        cmd_Exit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Cancelled results are ignored. A camera result has already written the target path, so it is
     * only reloaded; a gallery pick is resolved to a file path and copied over the target.
     */
    @Override     protected void onActivityResult(int requestCode, int resultCode, Intent data)     {
        if (   (requestCode == CAMERA_REQUEST || requestCode == IMAGE_REQUEST)  && resultCode == RESULT_OK )
        {
            // Clearing first makes the view reload, since ImageView skips a setImageURI call with
            // the same URI it already shows.
            imagepict.setImageURI(null) ;
            File imgFile = new File(foldername+ filename);
                if(requestCode == IMAGE_REQUEST){
                    String selectedImagePath = getPath(data.getData()) ;
                    // A null path becomes an empty File that does not exist, so the copy is
                    // skipped and the not-writable toast is shown.
                    File oldFile = new File(selectedImagePath == null ? "" : selectedImagePath);
                    if (oldFile.exists())
                    {
                    if(imgFile.exists()){
                        imgFile.delete();
                    }
                    try {
                        // The old target was deleted above; the channel copy moves src.size()
                        // bytes from position 0 and then the new file is displayed.
                        FileChannel src = new FileInputStream(oldFile).getChannel();
                        FileChannel dst = new FileOutputStream(imgFile).getChannel();
                        dst.transferFrom(src, 0, src.size());
                        src.close();
                        dst.close();
                        imagepict.setImageURI(Uri.fromFile(imgFile));
                    }
                    catch (Exception e)
                    {
                        System.out.println("Error :" + e.getMessage() );
                        Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    } else
                        {
                        Toast.makeText(getApplicationContext(), "SDCARD Not writable.", Toast.LENGTH_LONG).show();
                        }
                }else{
                        // Camera branch: shows the image only if the camera app actually wrote the
                        // file.
                        if(imgFile.exists()){
                                imagepict.setImageURI(Uri.fromFile(imgFile));
                        }
                }
        }
    }

    /**
     * Resolves a content URI to a file path from the MediaStore DATA column of the first row;
     * managedQuery ties the cursor to this activity's lifecycle. A provider lacking that column
     * makes getColumnIndexOrThrow throw.
     */
    public String getPath(Uri uri)      {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Back only shows a toast; the screen closes through cmd_Exit or a confirmed delete.
     */
    @Override
    public void onBackPressed(){
        Toast.makeText(getApplicationContext(), " คุณไม่สามารถออกจากระบบ จากปุ่มนี้ ", Toast.LENGTH_SHORT).show();

    }
}

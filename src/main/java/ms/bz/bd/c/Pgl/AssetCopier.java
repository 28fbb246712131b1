/*
 * Copies one bundled asset into the app's files directory, replacing any earlier copy, and reports
 * the outcome as a code. The asset is read whole into memory and then written in one go to a path
 * built from the files directory, a string from Dispatcher and the asset name. Any Throwable is
 * caught and turned into the failure code.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * AssetCopier takes care that an asset is copied to their destination on the file system.
 *
 */

public class AssetCopier {

  public static final String assetFileName = (String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  });

  /**
   * Returns 0 when the copy exists afterwards, 3 when the asset was empty, otherwise 2 if an earlier copy
   * had been found and 255 if not.
   */
  public static int copyAssetToFiles(Context context) {
    // Code 3 survives only when the asset yields zero bytes and nothing throws.
    int resultCode = 3;
    int failureCode = 255;
    InputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;

    try {
      String destFile = context.getFilesDir().getAbsolutePath() + (String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  }) + assetFileName;
      File file = new File(destFile);
      if (file.exists()) {
        // After an earlier copy has been found and deleted, a later failure reports 2 instead of
        // 255.
        failureCode = 2;
        file.delete();
      }
      AssetManager assetManager = context.getResources().getAssets();
      inputStream = assetManager.open(assetFileName);

      outputStream = new ByteArrayOutputStream();
      final int bufferSize = 4096;
      byte[] buffer = new byte[bufferSize];
      int d;
      while ((d = inputStream.read(buffer, 0, bufferSize)) != -1) {
        outputStream.write(buffer, 0, d);
      }
      FileOutputStream outputStream1 = new FileOutputStream(destFile);
      byte[] result = outputStream.toByteArray();
      outputStream1.write(result);
      outputStream1.close();

      // For a 10-byte asset the result is 0 if the file now exists, otherwise failureCode.
      if (outputStream.size() > 0) {
        file = new File(destFile);
        resultCode = file.exists() ? 0 : failureCode;
      }
    } catch (Throwable e2) {
      String str = (String) Dispatcher.dispatch(0x01000001, 0, 0, "", new byte[]{  });
      // A missing asset or a write error lands here, so no exception reaches the caller.
      resultCode = failureCode;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Throwable e3) {
          // ignore
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Throwable e3) {
          // ignore
        }
      }
    }
    return resultCode;
  }
}

/*
 * Declares the reads and writes on the location table that CollectionLocationDao_Impl carries out
 * through Room.
 */
package com.velnedor.car.db;

import java.util.List;

public abstract interface CollectionLocationDao {
    List<UploadLocationBean> getAllSortById(int status);

    UploadLocationBean getById(int id);

    void insertBean(UploadLocationBean uploadLocationBean);

    void updateBean(UploadLocationBean uploadLocationBean);

    void updateStatusById(int id, int status);
}

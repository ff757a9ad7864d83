package com.lorvovel.shinecon.entity.resource;

/**
 * One choice of the play-mode picker: its mode id, label, icon and whether it is marked.
 */
public class PlayModel {
    private int id;
    private String name;
    private int imageSource;
    private boolean select;

    public PlayModel(int id, String name, int imageSource, boolean select) {
        this.id = id;
        this.name = name;
        this.imageSource = imageSource;
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageSource() {
        return imageSource;
    }

    public boolean isSelect() {
        return select;
    }
}

/*
 * Models the getDetail answer as nested data classes that the JSON parser fills: Detail wraps
 * status and msg around one ResultBean for the item. ResultBean holds the item's own data plus
 * three lists: category names, bibliographic fields and copies. Each CopyListBean carries its
 * shelf state in a ShelfAvailableBean and a list of playlists, and each playlist reaches its
 * tracks through BookFileBean and then BookFileAudioBean. Every class exposes only getters, so
 * values are fixed once parsed; a missing key leaves an object field null and an int field 0.
 */
package com.telrivan.ptt.json;

import java.util.List;

/**
 * One item's detail (getDetail): its bibliographic data, its copies with their shelf state, and
 * the audio playlists of an audio book. result is a single object.
 */
public class Detail {

    /**
     * Check this before reading result, which stays null when the answer has no result key.
     */
    private String status;
    private String msg;
    /**
     * A single object here, whereas Product and History carry lists.
     */
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Item key; each copy under copy_list has its own copy_aid besides it.
         */
        private String parent_aid;
        private String type;
        private String product_main_aid;
        private String title;
        private String author;
        private String description;
        private String cover_image;
        private String publish_date;
        private String publisher_name;
        private String video_url;
        /**
         * Held as text, so parse it before using it as a number, and expect null when the key is
         * absent.
         */
        private String review_point;
        /**
         * Item-level flag, 0 when absent; ShelfAvailableBean has a separate per-copy flag of the
         * same name, parsed independently.
         */
        private int is_on_myshelf;
        /**
         * Category names as plain text; DetailTitleItem hands this same list to the title row.
         */
        private List<String> category_list;
        /**
         * A field is picked by tag plus product_main_field_cid, so a reader scans the list for the
         * pair it wants.
         */
        private List<BiblioFieldResultBean> biblio_field_result;
        /**
         * DetailCopyBookListItem keeps this very list rather than a copy, so changes to it show in
         * that row.
         */
        private List<CopyListBean> copy_list;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getReview_point() {
            return review_point;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public List<String> getCategory_list() {
            return category_list;
        }

        public List<BiblioFieldResultBean> getBiblio_field_result() {
            return biblio_field_result;
        }

        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        /**
         * One MARC-like field: tag "300" with cid "total_page" is the page count, cid "ext-source"
         * an external access URL.
         */
        public static class BiblioFieldResultBean {

            private String product_main_field_cid;
            private String tag;
            /**
             * Held as text, so a page count under tag "300" must be parsed before any arithmetic.
             */
            private String field_data;

            public String getProduct_main_field_cid() {
                return product_main_field_cid;
            }

            public String getTag() {
                return tag;
            }

            public String getField_data() {
                return field_data;
            }
        }

        public static class CopyListBean {

            private String copy_aid;
            private String copy_title;
            private String copy_barcode;
            private String copy_shelf_location_name;
            /**
             * A text flag, not a boolean, so test it by string comparison.
             */
            private String copy_is_ebook;
            /**
             * Held as text; parse it before comparing it with any count.
             */
            private String copy_ebook_concurrence;
            private String file_url;
            /**
             * Copy-level queue value; ShelfAvailableBean has its own my_queue in a different
             * object, so the two can differ.
             */
            private int my_queue;
            /**
             * Null when the answer omits it, so check it before reading availability.
             */
            private ShelfAvailableBean shelf_available;
            /**
             * Null when the key is absent; check it before iterating over the playlists.
             */
            private List<PlaylistBean> playlist;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getCopy_title() {
                return copy_title;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            public String getCopy_shelf_location_name() {
                return copy_shelf_location_name;
            }

            public String getCopy_is_ebook() {
                return copy_is_ebook;
            }

            public String getCopy_ebook_concurrence() {
                return copy_ebook_concurrence;
            }

            public String getFile_url() {
                return file_url;
            }

            public int getMy_queue() {
                return my_queue;
            }

            public ShelfAvailableBean getShelf_available() {
                return shelf_available;
            }

            public List<PlaylistBean> getPlaylist() {
                return playlist;
            }

            /**
             * remain is read as text, so a JSON number arrives as "1.0".
             */
            public static class ShelfAvailableBean {

                /**
                 * These flags are ints, so a missing key reads as 0 rather than failing.
                 */
                private int is_on_myshelf;
                private int is_available;
                private int my_queue;
                /**
                 * Parse with a floating-point parser: Integer.parseInt("1.0") throws
                 * NumberFormatException.
                 */
                private String remain;
                /**
                 * Text for the copy's state, with description_th as its Thai counterpart, in the
                 * same pattern as ErrorRequest's msg and msg_th.
                 */
                private String description;
                private String description_th;
                /**
                 * Text that goes with the my_transaction code below.
                 */
                private String my_transaction_txt;
                /** 1: the copy is on loan to the user and may be renewed; 2: renewed already; 0: not the user's loan. */
                private int my_transaction;

                public int getIs_on_myshelf() {
                    return is_on_myshelf;
                }

                public int getIs_available() {
                    return is_available;
                }

                public int getMy_queue() {
                    return my_queue;
                }

                public String getRemain() {
                    return remain;
                }

                public String getDescription() {
                    return description;
                }

                public String getDescription_th() {
                    return description_th;
                }

                public String getMy_transaction_txt() {
                    return my_transaction_txt;
                }

                public int getMy_transaction() {
                    return my_transaction;
                }
            }

            /**
             * One chapter; its name, its aid and the size of book_file match what Bookfile's
             * constructor takes.
             */
            public static class PlaylistBean {

                private String aid;
                private String name;
                /**
                 * Null when absent; each entry adds one more level before the tracks.
                 */
                private List<BookFileBean> book_file;

                public String getAid() {
                    return aid;
                }

                public String getName() {
                    return name;
                }

                public List<BookFileBean> getBook_file() {
                    return book_file;
                }

                public static class BookFileBean {

                    private List<BookFileAudioBean> book_file_audio;

                    public List<BookFileAudioBean> getBook_file_audio() {
                        return book_file_audio;
                    }

                    /**
                     * One track. type "f" is the female voice; the file is
                     * root_url + upload_path + aid + "." + file_type.
                     */
                    public static class BookFileAudioBean {

                        private String aid;
                        private String book_file_aid;
                        private String playlist_aid;
                        private String upload_path;
                        /**
                         * Extension without a dot: upload_path "a/", aid "7" and file_type "mp3"
                         * give root_url + "a/7.mp3".
                         */
                        private String file_type;
                        private String name;
                        /**
                         * Length held as text and not parsed here.
                         */
                        private String time;
                        /**
                         * Compare exactly with "f"; any other value, including null, counts as the
                         * male voice.
                         */
                        private String type;

                        public String getAid() {
                            return aid;
                        }

                        public String getBook_file_aid() {
                            return book_file_aid;
                        }

                        public String getPlaylist_aid() {
                            return playlist_aid;
                        }

                        public String getUpload_path() {
                            return upload_path;
                        }

                        public String getFile_type() {
                            return file_type;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getTime() {
                            return time;
                        }

                        public String getType() {
                            return type;
                        }
                    }
                }
            }
        }
    }
}

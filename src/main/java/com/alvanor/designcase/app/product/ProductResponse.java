/*
 * Gson target for the v2 product catalogue, nested three levels: product lines, then devices, then
 * materials. Gson maps JSON keys onto fields by name, so each field name has to stay equal to its
 * key; renaming one silently leaves it null. The getters hand back the lists exactly as Gson left
 * them. A key missing from the reply leaves its field null, or 0 for the int id, so callers
 * walking device_type, result, list_product and device_info must check each level.
 */
package com.alvanor.designcase.app.product;

import java.util.List;

/**
 * The v2 catalogue: device_type.result is the list of product lines, each holding its devices,
 * each device its materials (DeviceInfoBean). Gson fills the lists as ArrayLists.
 */
public class ProductResponse {
    /**
     * Top-level key of the reply; null when the server omits it, which makes getDevice_type()
     * return null.
     */
    private DeviceTypeBean device_type;

    public DeviceTypeBean getDevice_type() {
        return device_type;
    }

    public static class DeviceTypeBean {
        /**
         * One entry per product line, in the order the server sent them; AppStart prints its size
         * as the count of v2 products.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String product_name;
            private String product_image;
            /**
             * Devices of this product line; may be null or empty, and both have to be handled by
             * anything iterating it.
             */
            private List<ListProductBean> list_product;

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_image() {
                return product_image;
            }

            public List<ListProductBean> getList_product() {
                return list_product;
            }

            public static class ListProductBean {
                private String device;
                private String device_name;
                private String device_image;
                /**
                 * Materials offered for this device; a device with none can come back null rather
                 * than as an empty list.
                 */
                private List<DeviceInfoBean> device_info;

                public String getDevice() {
                    return device;
                }

                public String getDevice_name() {
                    return device_name;
                }

                public String getDevice_image() {
                    return device_image;
                }

                public List<DeviceInfoBean> getDevice_info() {
                    return device_info;
                }

                /**
                 * One material of a device. price is digits in a string, e.g. "259000".
                 */
                public static class DeviceInfoBean {
                    /**
                     * Primitive, so an absent id reads as 0 and cannot be told apart from a real
                     * id of 0.
                     */
                    private int id;
                    private String name;
                    /**
                     * Kept as text, so it has to be parsed before any arithmetic; a non-numeric
                     * value only fails at that parse.
                     */
                    private String price;
                    private String description;
                    private String image_material;
                    private String device_name;
                    private String image_case;
                    private String image_mask;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getDescription() {
                        return description;
                    }

                    public String getImage_material() {
                        return image_material;
                    }

                    public String getDevice_name() {
                        return device_name;
                    }

                    /**
                     * URL of the case picture the design screen draws on.
                     */
                    public String getImage_case() {
                        return image_case;
                    }

                    /**
                     * URL of the mask laid over the design (the case outline and its cut-outs).
                     */
                    public String getImage_mask() {
                        return image_mask;
                    }
                }
            }
        }
    }
}

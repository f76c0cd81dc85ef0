// Stand-in for the carrier SMS SDK native library megjb (empty): only the members this project calls; not the vendor's code.
